#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes onto the class path, resources for aapt),
# then runs Debian's aapt to make the R classes (constant ids) and the resource apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
out=target
mkdir -p $out/classes $out/test-classes/com/android/tools $out/generated-sources/r $out/aar $out/assets
res=(-S src/main/res)
# The app's assets and the AARs' (e.g. the date picker's fonts) merged into one folder.
[ -d src/main/assets ] && cp -r src/main/assets/. $out/assets/
packages=com.elterel.base:com.brirodex.listener
for aar in $out/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$out/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  fi
  classes=$out/classes
  case "$name" in androidx.test*) classes=$out/test-classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
  done
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." $out/assets/
  if [ -d "$dir/res" ] && [ "$classes" = "$out/classes" ]; then
    res+=(-S "$dir/res")
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -J $out/generated-sources/r -M src/main/AndroidManifest.xml "${res[@]}" \
  -A $out/assets --extra-packages "$packages" -I /usr/share/android-framework-res/framework-res.apk \
  -F $out/resources.ap_
cat > $out/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$out/assets
android_resource_apk=$PWD/$out/resources.ap_
android_custom_package=com.elterel.healthyhelpers
PROPS
