#!/bin/bash
# Unpacks the library AARs: their classes go into target/classes, their res/ to aapt.
# aapt makes R (com.pa.manager.social, and com.pa.manager plus each library package as extra packages)
# and the resource apk that Robolectric reads through test_config.properties.
set -e
T=target; mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
RES=""; PKGS="com.pa.manager"
for a in $T/aars/*.aar; do d=$T/aars/$(basename $a .aar); [ -d $d ] || { mkdir -p $d; unzip -qo $a -d $d; }
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -qo ../../$d/classes.jar; rm -rf META-INF)
  if [ -d $d/res ] && [ -f $d/AndroidManifest.xml ]; then
    RES="$RES -S $d/res"; p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); PKGS="$PKGS:$p"
  fi
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $RES \
  $([ -d src/main/assets ] && echo -A src/main/assets) -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$PKGS" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/$T/resources.ap_
android_custom_package=com.pa.manager.social
P
