#!/usr/bin/env bash
# Links the app's resources with those of its AARs through Debian's aapt, makes R.java for the app
# and for every AAR package, puts the AARs' classes on the class paths, and writes the
# test_config.properties that Robolectric's binary resource mode reads.
# Called by the pom (generate-sources) with the build directory.
set -euo pipefail
out=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
gen=$out/generated-sources/r
rm -rf "$gen" "$out/android" && mkdir -p "$gen" "$out/android" "$out/classes" "$out/test-classes/com/android/tools"

res_args=(-S "$base/src/main/res")
packages=()
for scope in main test; do
  dest=$out/classes; [ "$scope" = test ] && dest=$out/test-classes
  for aar in "$out/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$out/android/$(basename "$aar" .aar)
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -x "META-INF/*" -d "$dest" 2>/dev/null || true
    if [ "$scope" = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$gen" -F "$out/android/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/android/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.welderia.imo
PROPS
