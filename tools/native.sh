#!/usr/bin/env bash
# Builds the native stand-ins of stubs/native (see the comment atop each) with the machine's gcc/g++:
#   native.sh <basedir> <out dir> [java home]
# JNI headers come from the given java home, else $JAVA_HOME, else the JDK of the javac on the PATH.
set -euo pipefail
base=$1 out=$2 jh=${3:-}
[ -f "$jh/include/jni.h" ] || jh=${JAVA_HOME:-}
[ -f "$jh/include/jni.h" ] || jh=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
inc=(-I"$jh/include" -I"$jh/include/linux")
mkdir -p "$out"
g++ -shared -fPIC -O2 "${inc[@]}" -o "$out/libsound-touch.so" "$base/stubs/native/sound-touch.cpp" -lSoundTouch
gcc -shared -fPIC -O2 "${inc[@]}" -o "$out/lib7zr.so" "$base/stubs/native/7zr.c"
