#!/usr/bin/env bash
# Runs Debian's aapt over the app's resources and those of every unpacked AAR: R.java for the app
# and for each library package, the resource package that Robolectric loads, and the
# test_config.properties that tells Robolectric where the manifest and resources are.
set -euo pipefail
root=$1 aar=$2 out=$3
mkdir -p "$out/r"
[ -f "$root/src/main/AndroidManifest.xml" ] || exit 0  # until the app has its resources
res=(-S "$root/src/main/res")
packages=()
rm -rf "$out/aar-res"
for lib in "$aar"/*/; do
  if [ -d "$lib/res" ]; then
    # aapt 10 reads neither aapt2's <id> tags nor a format given again for an android: attribute.
    mkdir -p "$out/aar-res" && cp -r "$lib/res" "$out/aar-res/$(basename "$lib")"
    find "$out/aar-res/$(basename "$lib")" -name '*.xml' -path '*values*' -exec sed -i \
      -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +
    res+=(-S "$out/aar-res/$(basename "$lib")")
  fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -1)")
done
mkdir -p "$out/r" "$out/generated-resources/com/android/tools"
aapt package -f -m --auto-add-overlay -J "$out/r" -M "$root/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -A "$root/src/main/assets" -F "$out/resources.ap_"
cat > "$out/generated-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.velsavan.master
PROPS
