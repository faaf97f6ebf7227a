#!/bin/sh
# Unpacks the AARs and makes R in target/r, a source root that also gets stubs/.
set -e
cd target
mkdir -p r aar
cp -r ../stubs/. r
for a in dependency/*.aar; do
  d=aar/$(basename $a .aar)
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d classes
done
aapt package -f -m -J r -M ../src/main/AndroidManifest.xml -S ../src/main/res $(printf ' -S %s' aar/*/res) \
  --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk -F app.apk \
  --custom-package com.brinedor.solitaireplugin --extra-packages android.support.v7.appcompat
