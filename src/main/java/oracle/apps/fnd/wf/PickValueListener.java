/*
 * Callback interface a PickValue caller must implement. PickValue reports the chosen row index
 * through valuePicked, the find text through findPressed and Cancel through cancel. After a find,
 * it calls setInitialFocus with true when no rows came back and false otherwise.
 */
package oracle.apps.fnd.wf;

import oracle.apps.fnd.common.VersionInfo;

public interface PickValueListener
{
    String RCS_ID = 
    "$Header: PickValueListener.java 26.0 2000/07/05 22:23:47 wfdev ship $";
    
    boolean RCS_ID_RECORDED = 
             VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.wf");

    public void valuePicked(int ind);
    public void findPressed(String findPattern);
    public void findPressedAfter();
    public void cancel();
    public void setInitialFocus(boolean flag);
    public void setCursorBusy();
    public void resetCursor();
    public void setColumnNum(int columnNum);
    public void setRowNum(int rowNum);
    public void setColumnWidth();
    public void copySource();
    public void setData(int colNum, int rowNum, String str);
    public void addRows();
    public boolean isColumnVisible(int wColumn);
    public void disposeStopDialog();
}
