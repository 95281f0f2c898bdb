#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs in target/aar, puts their classes in
# target/classes, links the app's and their resources with Debian's aapt into target/resources.ap_
# with the androidx R classes in target/r, and points Robolectric at that package.
set -e
cd "$(dirname "$0")"
t=$PWD/target
rm -rf $t/aar-x $t/r
mkdir -p $t/classes $t/r $t/test-classes/com/android/tools
res=() pkgs=()
for a in $t/aar/*.aar; do
  d=$t/aar-x/$(basename $a .aar)
  mkdir -p $d && (cd $d && jar xf $a)
  [ -f $d/classes.jar ] && (cd $t/classes && jar xf $d/classes.jar)
  if [ -d $d/res ]; then
    # aapt v1 knows no <id name=…/> shorthand.
    find $d/res -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g; s#</id>#</item>#g' {} +
    res+=(-S $d/res)
  fi
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" -A src/main/assets -F $t/resources.ap_ -m -J $t/r --extra-packages $(IFS=:; echo "${pkgs[*]}")
rm -r $t/r/com/ralbevex  # the committed R.java holds the app's ids
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_resource_apk=$t/resources.ap_
END
