#!/usr/bin/env bash
# Run by Maven at generate-sources (pom.xml): puts each AAR's classes on the class path (main ones
# in target/classes, test ones in target/test-classes), makes R and the resources .ap_ with aapt,
# and writes the test_config.properties that tells Robolectric where they are.
set -e
gen=$1
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/unpacked "$gen"
res="-S src/main/res"
pkgs=""
for scope in main test; do
  dest=$t/classes
  [ $scope = test ] && dest=$t/test-classes
  for a in $t/aar/$scope/*.aar; do
    u=$t/unpacked/$scope/$(basename "$a" .aar)
    mkdir -p "$u"
    unzip -qo "$a" -d "$u"
    for j in "$u"/classes.jar "$u"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d $dest -x 'META-INF/*'
    done
    if [ $scope = main ]; then
      [ -d "$u/res" ] && res="$res -S $u/res"
      pkgs="$pkgs${pkgs:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$u/AndroidManifest.xml" | head -1)"
    fi
  done
done
aapt package -f -m --auto-add-overlay $res -A src/main/assets -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F $t/resources.ap_ --extra-packages "$pkgs"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" org.garrorex.apps.healthyrecipesforweightloss \
  > $t/test-classes/com/android/tools/test_config.properties
