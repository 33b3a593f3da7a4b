#!/bin/bash
# Called by Maven (generate-sources). Turns the AARs that maven-dependency-plugin copied into target/aar
# into (1) classes on the class path (unzipped into target/classes), (2) one aapt run over the app's res
# and every AAR's res -> R.java for the app package and every library package + a binary resource apk,
# (3) com/android/tools/test_config.properties so Robolectric finds that apk and the manifest.
set -euo pipefail
T=$PWD/target; X=$T/aar-x; OLD=$(md5sum "$T"/r/zalvotia/net/cn/aibrush/R.java 2>/dev/null || true)
rm -rf "$X" "$T/r"; mkdir -p "$X" "$T/r" "$T/classes/com/android/tools"
S=(); P=()
for f in "$T"/aar/*.aar; do
  d=$X/$(basename "$f" .aar); unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -d "$T/classes"; done
  [ -d "$d/res" ] && S+=(-S "$d/res")
  P+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
# aapt 1 lacks aapt2-isms found in AAR res: <id name=".."/>, format="" on android: attrs, forward "@id/" refs.
find "$X" -path '*/res/*' -name '*.xml' -exec perl -pi -e 's#<id name=#<item type="id" name=#g; s#<attr format="[^"]*" name="android:#<attr name="android:#g; s#"\@id/#"\@+id/#g' {} +
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${S[@]}" \
  --extra-packages "$(IFS=:; echo "${P[*]}")" -J "$T/r" -F "$T/resources.ap_"
# Classes inline R's ids: when they moved, drop the compiled app and tests so that Maven compiles them anew.
[ "$OLD" = "$(md5sum "$T"/r/zalvotia/net/cn/aibrush/R.java)" ] || rm -rf "$T/classes/zalvotia" "$T/test-classes"
javac -nowarn -encoding UTF-8 -d "$T/classes" $(find "$T/r" -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" "$T/resources.ap_" \
  > "$T/classes/com/android/tools/test_config.properties"
