package oracle.apps.fnd.common.server;

import oracle.apps.fnd.framework.server.OAApplicationModuleImpl;

public class requiresRestartAMImpl extends OAApplicationModuleImpl {
    // String Id used for version control by the CM
    public static final String RCS_ID = "$Header: requiresRestartAMImpl.java 115.2 2001/12/28 03:23:07 pkm ship   $";

  /**
   * This is the default constructor
   */
  public requiresRestartAMImpl() {
  }

  /**
   * Container's getter for fndMessagesVO
   */
  public fndMessagesVOImpl getfndMessagesVO() {
      // The view object is looked up by the instance name fndMessagesVO on first call and then
      // cached. If the lookup returns null, nothing is cached and the next call tries again.
      if (fndMessagesVO == null) {
          fndMessagesVO = (fndMessagesVOImpl) findViewObject("fndMessagesVO");
      }

      return fndMessagesVO;
  }

    /**
     * Sample main to emulate AM on the desktop
     */
    public static void main(String[] args) {
        // Launches the desktop tester with this package's requiresRestartAMLocal configuration.
        launchTester("oracle.apps.fnd.common.server", "requiresRestartAMLocal");
    }

    /**
     * Exportable sample method; does nothing.
     */
    public void samplerequiresRestartAMImplExportable() {
    }

    /**
     * Exportable sample method; does nothing.
     */
    public void samplerequiresRestartAMImplExportable2(String param1){
    }
  // Class instance variable declarations
  protected fndMessagesVOImpl fndMessagesVO;
}
