#!/usr/bin/env bash
# Unpacks the AARs' classes into target/classes, and makes R and the resource package with aapt
# from the app's resources and the AARs'. Run by Maven in the initialize phase.
set -euo pipefail
t=$(realpath -m "${1:-target}"); ex=$t/aar-extracted; r=$t/generated-sources/r; gen=$t/generated-res/values
mkdir -p $ex $t/classes $t/test-classes/com/android/tools $r $gen
res=(); pkgs=(com.ixnelix.framework.hrv)
for aar in $t/aars/*.aar; do
  d=$ex/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      # unzip's 11 is a jar that holds nothing but its manifest; kotlin_module files stay, as Kotlin finds top-level functions through them
      if [ -f "$j" ]; then unzip -qo "$j" -d $t/classes -x 'META-INF/MANIFEST.MF' || [ $? -eq 11 ]; fi
    done
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# The service settings' defaults and the API base URL come from the build.
cat > $gen/build_config.xml <<XML
<?xml version="1.0" encoding="utf-8"?>
<resources>
    <string name="default_service_protocol" translatable="false">$SERVICE_PROTOCOL</string>
    <string name="default_service_host" translatable="false">$SERVICE_HOST</string>
    <string name="default_service_port" translatable="false">$SERVICE_PORT</string>
    <string name="default_service_path" translatable="false">$SERVICE_PATH</string>
    <string name="api_base_url" translatable="false">$API_BASE_URL</string>
</resources>
XML
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res -S $t/generated-res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J $r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.ixnelix.android.lite
P
