#!/usr/bin/env bash
# Starts the app the way Android does, with Robolectric as the host (src/test/java/.../Start.java):
#   bash tools/start.sh [activity class [key=value ...]]
# Prints the visible texts of the screen; saves target/screen.png where the native graphics runtime loads (x86).
cd "$(dirname "$0")/.."
mode=LEGACY
[ "$(uname -m)" = x86_64 ] && mode=NATIVE
exec mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Drobolectric.graphicsMode=$mode \
  -Dstart.activity="${1:-}" -Dstart.extras="${*:2}"
