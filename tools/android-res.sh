#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (exec-maven-plugin), after maven-dependency-plugin
# has copied the AAR files to target/aar/main (compile+runtime scope) and target/aar/all (test scope, i.e. everything).
#   - classes.jar (and libs/*.jar) of main AARs   -> target/classes       (javac + test class path)
#   - classes.jar of test-only AARs               -> target/test-classes  (test class path only)
#   - R.java for the app and every AAR package    -> target/generated-sources/r
#   - resource APK (resources.arsc + compiled manifest/xml) -> target/android/resources.ap_
#   - com/android/tools/test_config.properties    -> target/test-classes  (read by Robolectric)
# usage: android-res.sh BASEDIR BUILDDIR APP_PACKAGE
set -euo pipefail
shopt -s nullglob
basedir=$1
build=$2
app_pkg=$3
aapt=${AAPT:-aapt}
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$basedir/src/main/AndroidManifest.xml
work=$build/android
gen=$build/generated-sources/r

for f in "$framework" "$manifest"; do [ -f "$f" ] || { echo "android-res.sh: missing $f" >&2; exit 1; }; done
command -v "$aapt" >/dev/null || { echo "android-res.sh: no $aapt (apt-get install aapt android-framework-res)" >&2; exit 1; }

rm -rf "$work" "$gen"
mkdir -p "$work/aar" "$gen" "$build/classes" "$build/test-classes/com/android/tools"

unjar() { # JAR DEST  (no META-INF; hide unzip's note when a jar has no META-INF)
  unzip -qq -o "$1" -d "$2" -x 'META-INF/*' 2>&1 | { grep -v 'excluded filename not matched' >&2 || true; }
}

res_args=()
packages=()
explode() { # AAR-FILE CLASSES-DEST WITH-RES(yes|no)
  local aar=$1 dest=$2 with_res=$3 dir
  dir=$work/aar/$(basename "$aar" .aar)
  mkdir -p "$dir"
  unzip -qq -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unjar "$dir/classes.jar" "$dest"; fi
  for jar in "$dir"/libs/*.jar; do unjar "$jar" "$dest"; done
  [ "$with_res" = yes ] || return 0
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt2 shorthand that Debian's aapt (v1) rejects: <id name="x"/> -> <item type="id" name="x"/>
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
  fi
  local pkg
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ -n "$pkg" ] && [ "$pkg" != "$app_pkg" ]; then packages+=("$pkg"); fi
}

for aar in "$build"/aar/main/*.aar; do explode "$aar" "$build/classes" yes; done
for aar in "$build"/aar/all/*.aar; do
  [ -f "$build/aar/main/$(basename "$aar")" ] || explode "$aar" "$build/test-classes" no
done

# the code imports R from these packages too
packages+=(com.app.client hc.mhis.paic.com.essclibrary)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
asset_args=()
[ -d "$basedir/src/main/assets" ] && asset_args=(-A "$basedir/src/main/assets")

"$aapt" package -f -m --auto-add-overlay \
  -M "$manifest" \
  -I "$framework" \
  -S "$basedir/src/main/res" "${res_args[@]}" \
  "${asset_args[@]}" \
  --extra-packages "$extra" \
  -J "$gen" \
  -F "$work/resources.ap_"

cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$work/resources.ap_
android_custom_package=$app_pkg
PROPS
echo "android-res.sh: R.java for $app_pkg + $(printf '%s\n' "${packages[@]}" | sort -u | wc -l) AAR packages, APK $work/resources.ap_"
