#!/usr/bin/env bash
# Starts Virtuoso (Debian's virtuoso-opensource) on loopback with a db folder of its own, loads the data ontology
# into the repository graph and makes the "rdfs" rule set that the App's queries name.
# Usage: virtuoso/start.sh [ontology.owl]     (default: samples/shop.owl)
# VIRTUOSO_DB sets the db folder (default: virtuoso/db), VIRTUOSO_GRAPH the graph (App's "repository" setting).
# Stop it with: isql-vt 1111 dba dba exec="shutdown();"
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
ontology=$(realpath "${1:-$here/../samples/shop.owl}")
db=$(mkdir -p "${VIRTUOSO_DB:-$here/db}" && cd "${VIRTUOSO_DB:-$here/db}" && pwd)
graph=${VIRTUOSO_GRAPH:-http://fenbetix.shop/ontology}

sed -e "s|/var/lib/virtuoso-opensource-7/db|$db|g" \
	-e "s|^ServerPort *= *1111|ServerPort = 127.0.0.1:1111|" \
	-e "s|^ServerPort *= *8890|ServerPort = 127.0.0.1:8890|" \
	-e "s|^DirsAllowed *=.*|DirsAllowed = ., /usr/share/virtuoso-opensource-7/vad, $(dirname "$ontology")|" \
	/etc/virtuoso-opensource-7/virtuoso.ini > "$db/virtuoso.ini"

if ! isql-vt 1111 dba dba exec="status();" > /dev/null 2>&1; then
	(cd "$db" && virtuoso-t +configfile "$db/virtuoso.ini" +wait)
fi
isql-vt 1111 dba dba exec="DB.DBA.RDF_LOAD_RDFXML(file_to_string('$ontology'), '', '$graph'); rdfs_rule_set('rdfs', '$graph');" > /dev/null
echo "Virtuoso runs on 127.0.0.1:1111 with $ontology in <$graph>"
