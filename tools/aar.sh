#!/usr/bin/env bash
# AAR support for a plain Maven build; maven-dependency-plugin:copy-dependencies has
# already copied the AARs to <build>/aar/<main|test>/*.aar.
#   aar.sh main <basedir> <build> <app package>
#     explodes each main AAR, unzips its classes.jar (and libs/*.jar) into target/classes,
#     then links the app's res with every AAR's res using Debian's aapt against
#     framework-res.apk (API 29): R.java for the app package and each AAR package,
#     a resource apk, and com/android/tools/test_config.properties for Robolectric.
#   aar.sh test <basedir> <build>
#     same for the test-only AARs (androidx.test:monitor...), into target/test-classes.
set -euo pipefail
mode=$1 base=$2 build=$3 app_pkg=${4:-}

extract() { # extract <archive> <dir>
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"
  else (cd "$2" && jar xf "$1"); fi
}

aars=$build/aar/$mode
[ "$mode" = main ] && classes=$build/classes || classes=$build/test-classes
mkdir -p "$aars" "$classes"
for aar in "$aars"/*.aar; do
  [ -e "$aar" ] || continue
  dir=$aars/exploded/$(basename "$aar" .aar)
  rm -rf "$dir" && extract "$aar" "$dir"
  # aapt2 accepts <id name="x"/>; Debian's aapt (v1) wants <item type="id" name="x"/>
  [ -d "$dir/res" ] && find "$dir/res" -path '*/values*/*.xml' -exec \
    sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -e "$jar" ] && extract "$jar" "$classes"
  done
done
rm -f "$classes/META-INF/MANIFEST.MF"
[ -d "$classes/com/scwang" ] && python3 "$base/tools/jetify.py" "$classes/com/scwang"
[ "$mode" = main ] || exit 0

framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework missing: apt-get install android-framework-res" >&2; exit 1; }

manifest=$base/src/main/AndroidManifest.xml
gen=$build/generated-sources/aapt
cfg=$build/generated-test-resources/aapt/com/android/tools
apk=$build/resources.ap_
rm -rf "$gen" && mkdir -p "$gen" "$cfg"

res=(-S "$base/src/main/res")          # the app's res first: it wins over the libraries'
[ -d "$base/src/main/assets" ] && res+=(-A "$base/src/main/assets")   # the app's assets go into the apk
pkgs=()
for dir in "$aars"/exploded/*/; do
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  [ -s "$dir/R.txt" ] || continue       # no R symbols: its code needs no R class
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  # androidx.cardview's R is the project's own source (src/main/java/androidx/cardview/R.java)
  [ -n "$pkg" ] && [ "$pkg" != "$app_pkg" ] && [ "$pkg" != androidx.cardview ] && pkgs+=("$pkg")
done
# the project's own code also reads R under these packages (com.google.ad.R, com.talvedor.app.R)
pkgs+=(com.google.ad com.talvedor.app)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay \
  -M "$manifest" -I "$framework" "${res[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -J "$gen" -F "$apk"

cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$apk
android_custom_package=$app_pkg
PROPS
echo "aapt: R.java for $app_pkg${extra:+:$extra}"
