/*
 * Stand-in for JIDE's StyleModel (JIDE's grid package is not served by any registry): a table
 * model that gives each cell a CellStyle.
 */
package com.jidesoft.grid;

public interface StyleModel {

    CellStyle getCellStyleAt(int rowIndex, int columnIndex);

    boolean isCellStyleOn();
}
