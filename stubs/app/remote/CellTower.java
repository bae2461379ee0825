package app.remote;

import java.util.Objects;

/**
 * Stand-in for the cell record of the maker's analytics SDK (athena; not served): one cell seen by
 * the phone. Two records of the same cell (codes, cell id, area code) are equal.
 */
public class CellTower {
    public final String mcc;
    public final String mnc;
    public final int cellId;
    public final int areaCode;
    public final int asuLevel;
    public final boolean registered;

    public CellTower(String mcc, String mnc, int cellId, int areaCode, int asuLevel, boolean registered) {
        this.mcc = mcc;
        this.mnc = mnc;
        this.cellId = cellId;
        this.areaCode = areaCode;
        this.asuLevel = asuLevel;
        this.registered = registered;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CellTower)) {
            return false;
        }
        CellTower other = (CellTower) o;
        return cellId == other.cellId && areaCode == other.areaCode
                && Objects.equals(mcc, other.mcc) && Objects.equals(mnc, other.mnc);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mcc, mnc, cellId, areaCode);
    }
}
