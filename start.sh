#!/usr/bin/env bash
# Starts the service on port 8080 with all it needs: MariaDB with the schema and seed data loaded,
# and PostgreSQL with the connectplus user's database.
set -euo pipefail
cd "$(dirname "$0")"
bash db/setup.sh
exec mvn -B -q spring-boot:run "$@"
