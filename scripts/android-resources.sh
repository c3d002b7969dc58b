#!/usr/bin/env bash
# Build step (generate-sources): what the Android Gradle plugin would do, done with Debian's aapt2.
# - unpacks each AAR that maven-dependency-plugin copied to target/aars: its classes into target/classes;
# - builds the asset database from src/main/db/ThirukkuralDB.sql with sqlite3;
# - compiles and links the libraries' and the app's resources against framework-res.apk into
#   target/resources.ap_ (manifest, resources, assets: the apk Robolectric reads) and the app's R;
# - writes each library package's R from its AAR's R.txt, with the ids of the final link;
# - compiles all R classes into target/classes, where Kotlin finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/r
mkdir -p $T/aar $T/flat $T/classes $T/assets/databases "$GEN"

flats=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes; done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    [ -f $T/flat/$name.flata ] || aapt2 compile --legacy --dir "$dir/res" -o $T/flat/$name.flata
    flats+=(-R $T/flat/$name.flata)
  fi
done

rm -f $T/assets/databases/ThirukkuralDB.sqlite
sqlite3 $T/assets/databases/ThirukkuralDB.sqlite < src/main/db/ThirukkuralDB.sql

aapt2 compile --dir src/main/res -o $T/flat/app.flata
aapt2 link --auto-add-overlay --warn-manifest-validation -I $FRAMEWORK --manifest src/main/AndroidManifest.xml \
  "${flats[@]}" -R $T/flat/app.flata -A $T/assets \
  --java "$GEN" --output-text-symbols $T/R.txt -o $T/resources.ap_

# R of each library package: the symbols its R.txt names, with the values of the app's link.
for dir in $T/aar/*/; do
  [ -s "$dir/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ "$pkg" != com.pelsavio.thirukkural ] || continue
  out="$GEN/${pkg//.//}/R.java"
  [ -f "$out" ] && continue
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" '
    NR == FNR { want[$2 " " $3] = 1; next }
    !(($2 " " $3) in want) { next }
    $2 != type { if (type != "") print "  }"; type = $2; print "  public static final class " type " {" }
    { value = $4; for (i = 5; i <= NF; i++) value = value " " $i
      print "    public static final " $1 " " $3 " = " value ";" }
    END { if (type != "") print "  }"; print "}" }
    BEGIN { print "package " pkg ";\npublic final class R {" }
  ' "$dir/R.txt" $T/R.txt > "$out"
done

javac --release 8 -nowarn -d $T/classes $(find "$GEN" -name R.java)
