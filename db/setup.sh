#!/usr/bin/env bash
# Starts MariaDB on this machine (lower_case_table_names=1) and loads the schema and seed data into
# the database that the db config ini names. Run as root; rerunning resets the data.
set -euo pipefail
cd "$(dirname "$0")/.."
ini=server/dmsserver/dev_help/db_config.ini
value() { sed -n "s/^$1=//p" "$ini" | tr -d '\r'; }
db=$(value Database_Name); user=$(value User_Name); password=$(value Password)

if ! mariadb-admin ping --silent >/dev/null 2>&1; then
  printf '[mysqld]\nlower_case_table_names=1\n' > /etc/mysql/mariadb.conf.d/99-reports.cnf
  service mariadb start
fi
mariadb -e "CREATE DATABASE IF NOT EXISTS \`$db\`; CREATE USER IF NOT EXISTS '$user'@'localhost' IDENTIFIED BY '$password'; GRANT ALL ON \`$db\`.* TO '$user'@'localhost';"
cat src/main/resources/db/schema.sql src/main/resources/db/data.sql | mariadb "$db"
