/*
 * Maps hymn numbers to a cartridge and tune number read from a bundled CSV. The constructor loads
 * every row into a map once, and both getters only read from it.
 */
package com.landarex.george.tamil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVRecord;
import org.apache.commons.io.input.BOMInputStream;

public class TuneMap {
    private final Map<Integer, CSVRecord> map = new HashMap<>();

    public TuneMap() throws Exception {
        InputStream stream = TuneMap.class.getClassLoader().getResourceAsStream("tune-map.csv");
        InputStreamReader reader = new InputStreamReader(new BOMInputStream(stream), "UTF-8");
        // With column names given and no header skip, every row, the first included, is read as
        // data, so each Hymn field must be numeric.
        Iterable<CSVRecord> records = CSVFormat.EXCEL.withHeader("Hymn","Cartridge","Tune").parse(reader);
        for (CSVRecord record: records) {
            int hymnNumber = Integer.parseInt(record.get("Hymn"));
            // A repeated hymn number keeps the later row.
            map.put(hymnNumber, record);
        }
        reader.close();
    }

    public String getCartridge(int hymn) {
        CSVRecord record = map.get(hymn);
        if(record!=null) {
            return record.get("Cartridge");
        }
        return null;
    }

    public int getTune(int hymn) {
        CSVRecord record = map.get(hymn);
        if(record!=null) {
            return Integer.parseInt(record.get("Tune"));
        }
        // An unknown hymn gives 0, the same as a row whose Tune is 0.
        return 0;
    }
}
