# Unpacks the AARs that Maven copied into target/classes and makes R with aapt in target/r, the
# generated source root, where the stand-ins in stubs/ are compiled too.
set -e
cd target
mkdir -p r classes aar
cp -r ../stubs/. r
for a in dependency/*.aar; do
  d=aar/$(basename $a .aar)
  unzip -qo $a -d $d
  if [ -f $d/classes.jar ]; then unzip -qo $d/classes.jar -d classes; fi
  if [ -d $d/res ]; then res="$res -S $d/res"; fi
done
aapt package -f -m -J r -M ../src/main/AndroidManifest.xml -S ../src/main/res $res --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk -F app.apk --custom-package com.brinedor.solitaireplugin \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout
