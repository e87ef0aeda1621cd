#!/bin/bash
# Unpacks the AndroidX/Material AARs (classes onto the classpath), compiles src/main/res with their
# res through Debian's aapt into target/app.ap_, generates the libraries' R classes and points
# Robolectric at the manifest and the .ap_.
set -euo pipefail
T=target; GEN=$T/generated-sources/aapt
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $GEN
rm -rf $T/aar/x; mkdir -p $T/aar/x
RES=(); PKGS=()
for kind in main test; do
  for aar in $T/aar/$kind/*.aar; do
    d=$T/aar/x/$(basename "$aar" .aar); unzip -qo "$aar" -d "$d"
    out=$T/classes; [ $kind = test ] && out=$T/test-classes
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $out; done
    if [ $kind = main ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
      RES+=(-S "$d/res"); PKGS+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I $FRAMEWORK \
  -S src/main/res "${RES[@]}" -J $GEN --extra-packages "$EXTRA" -F $T/app.ap_
# The app's R and androidx.cardview.R are committed; their ids are pinned by res/values/public.xml.
rm -f $GEN/com/jalvitro/equipinvmgr/R.java $GEN/androidx/cardview/R.java
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=com.jalvitro.equipinvmgr
PROPS
