/*
 * Stand-in for the PL/SQL package FND_FUNCTION of the Oracle database (see
 * stub.db.OracleDriver): TEST_INSTANCE, whether a function is granted on an
 * instance of a product's object, from the grants in FND_GRANTS.
 */
package stub.db.pkg;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;

import stub.db.Session;

public final class FndFunction
{
  private FndFunction()
  {
  }

  /**
   * True when a grant in force gives the function to the user, responsibility
   * and security group (a null grantee column stands for any) on the instance
   * (a grant without an instance covers all) of the product and package.
   */
  public static Boolean testInstance(Connection c, String function_name, String user_id, String resp_id,
    String appl_id, String sgroup_id, String product_code, String instance_id, String package_id)
    throws SQLException
  {
    Object n = Session.value(c, "select count(*) from FND_GRANTS g, FND_FORM_FUNCTIONS f "
      + "where f.FUNCTION_NAME = ? and g.FUNCTION_ID = f.FUNCTION_ID "
      + "and (g.USER_ID is null or g.USER_ID = ?) "
      + "and (g.RESPONSIBILITY_ID is null or (g.RESPONSIBILITY_ID = ? and g.APPLICATION_ID = ?)) "
      + "and (g.SECURITY_GROUP_ID is null or g.SECURITY_GROUP_ID = ?) and g.PRODUCT_CODE = ? "
      + "and (g.INSTANCE_ID is null or g.INSTANCE_ID = ?) and (g.PACKAGE_ID is null or g.PACKAGE_ID = ?) "
      + "and g.START_DATE <= SYSDATE and (g.END_DATE is null or g.END_DATE > SYSDATE)",
      function_name, user_id, resp_id, appl_id, sgroup_id, product_code, instance_id, package_id);
    return Boolean.valueOf(((BigDecimal)n).signum() > 0);
  }
}
