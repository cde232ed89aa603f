#!/usr/bin/env bash
# Starts MariaDB on this machine (lower_case_table_names=1) and loads the schema and seed data into
# the database that the db config ini names; starts PostgreSQL 15 and loads db/connectplus.sql into the
# connectplus user's database that db/connectplus-registry.properties names. Run as root; rerunning
# resets the data.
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

if ! pg_isready -q -h localhost; then
  pg_ctlcluster 15 main start
fi
runuser -u postgres -- psql -q -c "DO \$\$ BEGIN IF NOT EXISTS (SELECT FROM pg_roles WHERE rolname = 'connectplus') THEN CREATE ROLE connectplus LOGIN; END IF; END \$\$; ALTER ROLE connectplus PASSWORD 'connectplus';"
runuser -u postgres -- psql -tAc "SELECT 1 FROM pg_database WHERE datname = 'connectplus'" | grep -q 1 || runuser -u postgres -- createdb -O connectplus connectplus
PGPASSWORD=connectplus psql -q -h localhost -U connectplus -d connectplus -v ON_ERROR_STOP=1 -f db/connectplus.sql
