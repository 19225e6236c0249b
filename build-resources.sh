#!/usr/bin/env bash
# Maven runs this in generate-sources (pom.xml): it expands the AARs' classes onto the class paths,
# builds the database asset from src/main/sql/alquran.sql, and makes R with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

mkdir -p $T/classes $T/test-classes $T/aar-res $T/generated-sources/r
expand() { # aar, destination classes dir
    unzip -p "$1" classes.jar > $T/aar-classes.jar
    unzip -qo $T/aar-classes.jar -d "$2"
}
for aar in $T/aar/*.aar; do expand "$aar" $T/classes; done
for aar in $T/aar-test/*.aar; do expand "$aar" $T/test-classes; done
rm -f $T/aar-classes.jar
# the resources of androidx.core and swiperefreshlayout, so that aapt gives them the R their
# classes read at run time (RecyclerView uses androidx.core's)
rm -rf $T/aar-res/*
unzip -qo $T/aar/core-1.6.0.aar 'res/*' -d $T/aar-res/core
unzip -qo $T/aar/swiperefreshlayout-1.1.0.aar 'res/*' -d $T/aar-res/swiperefreshlayout

# assets: the fonts, and the database zipped as its first (only) entry
rm -rf $T/assets $T/db && mkdir -p $T/db
cp -r src/main/assets $T/assets
sqlite3 $T/db/alquran.mp3 < src/main/sql/alquran.sql
(cd $T/db && zip -q -X ../assets/alquran.zip alquran.mp3)

aapt package -f -m --auto-add-overlay --extra-packages androidx.core:androidx.swiperefreshlayout \
    -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res -S $T/aar-res/core/res -S $T/aar-res/swiperefreshlayout/res -A $T/assets \
    -I $FRAMEWORK -F $T/resources.ap_
