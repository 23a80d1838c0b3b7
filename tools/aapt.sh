#!/bin/sh
# Resources for the build: unpacks the support AARs (classes.jar into target/classes, res/ into aapt),
# makes R for the app and every package whose R the code uses, the resource APK Robolectric loads,
# and the test_config.properties that points Robolectric at it.
# Usage: tools/aapt.sh TARGET_DIR FRAMEWORK_RES_APK EXTRA_PACKAGES
set -e
T=$1; FRAMEWORK=$2; PKGS=$3
mkdir -p "$T/classes/com/android/tools" "$T/generated-sources/r" "$T/empty"
RES=''
for f in "$T"/aars/*.aar; do
  d=${f%.aar}
  [ -d "$d" ] || unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qn "$d/classes.jar" -d "$T/classes" -x 'META-INF/*'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qn "$j" -d "$T/classes" -x 'META-INF/*'; done
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    RES="$RES -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    PKGS="$PKGS:$p"
  fi
done
ASSETS=''
[ -d src/main/assets ] && ASSETS='-A src/main/assets'
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES $ASSETS \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$PKGS"
printf 'android_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.mimo.android.aissmarthome\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/src/main/assets" "$T/resources.ap_" > "$T/classes/com/android/tools/test_config.properties"
# the test runner's own AARs (androidx.test monitor ...) go on the test class path only
mkdir -p "$T/test-aar-classes"
for f in "$T"/test-aars/*.aar; do
  [ -f "$f" ] && unzip -p "$f" classes.jar > "$T/test-aars/tmp.jar" && unzip -qn "$T/test-aars/tmp.jar" -d "$T/test-aar-classes" -x 'META-INF/*'
done
rm -f "$T/test-aars/tmp.jar"
