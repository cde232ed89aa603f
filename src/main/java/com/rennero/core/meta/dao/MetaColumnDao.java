/*
 * Builds the column metadata for the report, outlet and user held in the request scope. Jackson
 * converts each fetched row into a column entity, which then gets display properties through the
 * numeric-type check and visibility for the given device. When any column is grouped, the list is
 * reordered so grouped columns lead and carry negative positions.
 */
package com.rennero.core.meta.dao;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.rennero.core.meta.domains.MetaColumnEntity;
import com.rennero.core.meta.repo.MetaColumnsRepo;
import com.rennero.utils.CustomRequestScope;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class MetaColumnDao {

    private static final Logger logger = Logger.getLogger("MetaColumnDao.class");

    @PersistenceContext
    EntityManager entityManager;

    @Autowired
    CustomRequestScope scope;

    @Autowired
    MetaColumnsRepo metaColumnsRepo;

    public List<MetaColumnEntity> constructMetaColumns(String deviceType) {
        Long startTime = System.currentTimeMillis();
        List<Map<String, String>> metaColumnRows = metaColumnsRepo.getMetaColumns(scope.getReportId(), scope.getOutletId(), scope.getUserName());
        List<MetaColumnEntity> metaColumn = new ArrayList<>();
        ObjectMapper mapper = new ObjectMapper();

        metaColumnRows.forEach(metaColumnRow -> {
            MetaColumnEntity metaColumnEntity = mapper.convertValue(metaColumnRow, MetaColumnEntity.class);
            metaColumnEntity.mapWithDisplayProps(this::isNumericColumn);
            metaColumnEntity.setVisible(deviceType);
            metaColumn.add(metaColumnEntity);
        });

        // Grouping applies when any column has a level above zero.
        Optional<MetaColumnEntity> optional = metaColumn.stream().filter(metaColumnEntity -> metaColumnEntity.getIsGrouped() > 0).findAny();

        if (optional.isPresent()) {
            // grouped columns, highest group level first, get positions counting up from -100
            int i = -100;
            // The stable sort keeps ungrouped columns in their fetched order. For example, levels
            // 0, 2, 1 become 2, 1, 0; positions -100 and -99 go to the first two columns, while
            // the level-0 column keeps its own position.
            List<MetaColumnEntity> sortedmetaColumnEntities = metaColumn.stream().sorted((field1, field2) -> Integer.compare(field2.getIsGrouped(),
                field1.getIsGrouped())).collect(Collectors.toList());

            for (MetaColumnEntity metaColumnEntity : sortedmetaColumnEntities) {
                // Because the list is sorted descending, the first non-positive level ends the
                // grouped run.
                if (metaColumnEntity.getIsGrouped() <= 0)
                    break;
                metaColumnEntity.setColPosition(i);
                i++;
            }
            // This path returns before the timing log below, so only ungrouped lists are timed.
            return sortedmetaColumnEntities;
        }

        Long totalTime = System.currentTimeMillis() - startTime;
        logger.info(" ********** Total Time taken for fetching  meta column details : " + totalTime + "ms ******** ");
        return metaColumn;
    }

    /**
     * Compares the type code, ignoring case, against the five listed letters; a null code throws
     * NullPointerException.
     */
    public boolean isNumericColumn(String colType) {
        if (colType.equalsIgnoreCase("I") || colType.equalsIgnoreCase("N") || colType.equalsIgnoreCase("C") || colType.equalsIgnoreCase("Q") || colType
            .equalsIgnoreCase("R")) {
            return true;
        }
        return false;
    }
}
