#!/usr/bin/env bash
# Copies src/main/java into the build's source folder, less the first-commit files listed in
# tools/not-built.txt (classes that android-all already has).
#   sources.sh <basedir> <out>
set -euo pipefail
base=$1 out=$2
rm -rf "$out" && mkdir -p "$out"
cp -r "$base/src/main/java/." "$out/"
{ grep -v '^\s*\(#\|$\)' "$base/tools/not-built.txt" || true; } | while read -r f; do rm -f "$out/$f"; done
