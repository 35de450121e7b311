#!/bin/bash
# Builds the app and runs its test.
set -e
[ -x /usr/bin/aapt -a -f /usr/share/java/ivy.jar ] || { apt-get update; apt-get install -y aapt ivy; }
npm install
java -jar /usr/share/java/ivy.jar -ivy ivy.xml -retrieve 'target/lib/[artifact]-[revision].[ext]'
C=node_modules/@capacitor/android/capacitor/src/main
for a in target/lib/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  [ -d $d/res ] && R="$R -S $d/res"
  P=$P:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-)
done
sed -i 's/<id /<item type="id" /' target/lib/*/res/values/values.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I target/lib/android-all-*.jar \
  -S src/main/res -S $C/res $R -A src/main/assets -A $C/assets -F target/app.apk -J target \
  --extra-packages ${P#:} --custom-package com.getcapacitor.android
J=$(echo target/lib/*.jar target/lib/*/classes.jar | tr ' ' :)
javac -d target/classes -cp $J $(find src $C/java target -name '*.java')
java -cp target/classes:src/test/resources:$J org.junit.runner.JUnitCore com.dalrorel.archivecinema.MainActivityTest
