#!/usr/bin/env bash
# Unpacks each AAR copied to target/aar, puts its classes on the class path (target/aar-classes,
# copied to target/classes) and links the resources with Debian's aapt: R for the app, for each
# package that reads a bare R and for each AAR's package, and the resource apk that Robolectric loads
# through test_config.properties.
# AAR value files that this aapt rejects are normalised in copies under target/aar-res.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
packages="app.resources2:app.resources:app.push.resources:com.transsion.audio.widgets:com.transsion.sniffer_load:resources:privacy.gdpr:gdpr:app.res:app.resources3:res:app.res3:app.res4:app.resource:audiores:resources.anim:app.commonres:resource"
overlays=()
mkdir -p "$target/classes" "$target/aar-classes" "$target/aar-res" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/aar-classes"
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && packages="$packages:$pkg"
  if [ -d "$dir/res" ]; then
    rm -rf "$target/aar-res/$name"
    cp -r "$dir/res" "$target/aar-res/$name"
    find "$target/aar-res/$name" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    find "$target/aar-res/$name" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    overlays+=(-S "$target/aar-res/$name")
  fi
done
cp -r "$target/aar-classes/." "$target/classes/"
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${overlays[@]}" -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_" --extra-packages "$packages"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.transsion.vishaplayerhd
PROPS
