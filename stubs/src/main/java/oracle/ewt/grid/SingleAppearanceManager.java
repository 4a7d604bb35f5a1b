/*
 * Stand-in for Oracle EWT (oracle.ewt.grid.SingleAppearanceManager): the
 * manager that gives all cells of a Grid one appearance; the JTable under the
 * stand-in Grid draws the cells, so it holds nothing.
 */
package oracle.ewt.grid;

public class SingleAppearanceManager
{
}
