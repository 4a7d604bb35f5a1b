package oracle.apps.fnd.common.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAApplicationModuleImpl;

public class UserIdLOVAMImpl extends OAApplicationModuleImpl
{
    /**
     * This is the default constructor
     */
    public UserIdLOVAMImpl()
    {
    }

    /**
     * Container's getter for UserIdLOVVO
     */
    public UserIdLOVVOImpl getUserIdLOVVO()
    {
        if (UserIdLOVVO == null)
        {
            // The view object is found by its instance name on first use and cached in the field.
            // A null result is not kept, so the lookup is tried again on the next call.
            UserIdLOVVO = (UserIdLOVVOImpl) findViewObject("UserIdLOVVO");
        } //fi

        return UserIdLOVVO;
    }

    /**
     * Sample main to emulate AM on the desktop
     */
    public static void main(String[] args)
    {
        // Starts the desktop tester with the UserIdLOVAMLocal configuration in this package.
        launchTester("oracle.apps.fnd.common.server", "UserIdLOVAMLocal");
    }

    /**
     * Exportable sample method; does nothing.
     */
    public void sampleUserIdLOVAMImplExportable()
    {
    }

    /**
     * Exportable sample method; does nothing.
     */
    public void sampleUserIdLOVAMImplExportable2(String param1)
    {
    }

    // String Id used for version control by the CM
    public static final String RCS_ID="$Header: UserIdLOVAMImpl.java 115.2 2001/12/28 03:23:03 pkm ship   $";

    // Records this class version with VersionInfo at class load time
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common.server");

    // Class instance variable declarations
    protected UserIdLOVVOImpl UserIdLOVVO;
}
