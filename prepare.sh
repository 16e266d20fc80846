#!/bin/bash
# Unpacks the AARs (classes into target/classes), runs aapt over the app's and the AARs' resources
# (R for the app and each library) and compiles the JNI library native-lib into target/native.
set -e
t=target; mkdir -p $t/generated-sources/r $t/classes $t/native
S=""; P=""
for f in $t/aar/*.aar; do
  d=${f%.aar}; rm -rf $d; mkdir -p $d; unzip -q -o $f -d $d
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $t/classes -x 'META-INF/*'
  [ -d $d/res ] && S="$S -S $d/res" && P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets \
  --extra-packages ${P#:} -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_
cp src/main/AndroidManifest.xml $t/
jdk=$(dirname $(dirname $(readlink -f $(which javac))))
gcc -shared -fPIC -I$jdk/include -I$jdk/include/linux -o $t/native/libnative-lib.so src/main/cpp/native-lib.c
