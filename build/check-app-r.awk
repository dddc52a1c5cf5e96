# Usage: awk -f check-app-r.awk <aapt R.txt> <checked-in R.java>
# Fails (exit 1) when a resource of the checked-in R.java exists but aapt gave it another id, i.e. when
# the generated public.xml and R.java disagree. Names that no resource defines are counted, not checked.
FNR == NR { if ($1 == "int") id[$2 " " $3] = tolower($4); next }
/static final class [a-z_]+/ { for (i = 1; i <= NF; i++) if ($i == "class") type = $(i + 1); next }
/public static int [A-Za-z0-9_]+ *= *0x/ {
  line = $0; sub(/.*public static int /, "", line); split(line, kv, /[ =;]+/)
  name = kv[1]; val = tolower(kv[2]); n++
  if (!((type " " name) in id)) { absent++ }
  else if (id[type " " name] != val) { printf "R.java %s.%s = %s but aapt assigned %s\n", type, name, val, id[type " " name] > "/dev/stderr"; bad++ }
}
END { printf "check-app-r: %d ids in R.java, %d defined, %d mismatches\n", n, n - absent, bad; exit bad > 0 }
