/*
 * Tests Currency and CurrencyHelper with contexts whose ICX_NUMERIC_CHARACTERS profile is set
 * straight in the native profile store. The first character is the decimal mark and the second the
 * group mark, so ".," gives 1,234.50 and ",." gives 1.234,50. The tests cover the currency's own
 * masks and masks given by the caller, formatting and parsing in both directions, a Currency's
 * stored value, the messages raised for refused amounts, and the notations for negative amounts.
 */
package oracle.apps.fnd.common;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Currency format masks, amounts formatted with the user's characters and parsed back. */
class CurrencyTest
{
  private static AppsContext context(String numericCharacters)
  {
    AppsContext ctx = new AppsContext("localhost_fnd.dbc");
    ((NativeProfileStore)ctx.getProfileStore()).setProfile("ICX_NUMERIC_CHARACTERS", numericCharacters);
    return ctx;
  }

  private static String refused(AppsContext ctx, String amount, String currency)
  {
    // Returns the message of whatever exception parsing throws, so the tests compare the text the
    // user would see.
    return assertThrows(Exception.class, () -> CurrencyHelper.getNumericValue(ctx, amount, currency)).getMessage();
  }

  @Test
  void amountIsFormattedWithTheUsersCharactersAndParsedBack() throws Exception
  {
    Currency usd = new Currency(context(".,"), "USD");
    // The mask starts with FM, repeats 999G groups and ends in 990D00, where G and D are the group
    // and decimal marks.
    assertTrue(usd.getCurrencyFormatMask().matches("FM(999G)+990D00"), usd.getCurrencyFormatMask());
    // 1234567.891 is rounded to the two decimals of USD, giving 1,234,567.89.
    assertEquals("1,234,567.89", usd.getFormattedNumericValue(1234567.891));
    assertEquals(1234567.89, usd.getNumericValue("1,234,567.89"));

    Currency german = new Currency(context(",."), "USD");
    assertEquals("1.234,50", german.getFormattedNumericValue(1234.5));
    assertEquals(1234.5, german.getNumericValue("1.234,50"));
    // JPY has no decimals, so 1234567.891 rounds to 1.234.568, with dots as group marks under
    // ",.".
    assertEquals("1.234.568", CurrencyHelper.getFormattedNumericValue(context(",."), "JPY", 1234567.891));

    Currency french = new Currency(context(", "), "USD");
    assertEquals("1 234 567,50", french.getFormattedNumericValue(1234567.5));
    assertEquals(1234567.5, french.getNumericValue("1 234 567,50"));
    // A blank is the group mark here, and an amount parses with or without the group blanks.
    assertEquals(1234.5, french.getNumericValue("1234,50"));
  }

  @Test
  void masksGivenOrBuiltForEachUser() throws Exception
  {
    AppsContext ctx = context(".,");
    // A mask the caller gives is used instead of the currency's own, while G and D still take the
    // user's characters.
    assertEquals("1,234.50", CurrencyHelper.getFormattedNumericValue(ctx, 1234.5, "999G990D00"));
    assertEquals("1.50", CurrencyHelper.getFormattedNumericValue(ctx, 1.5, "FM0D00"));

    AppsContext german = context(",.");
    ((NativeProfileStore)ctx.getProfileStore()).setProfile("CURRENCY:THOUSANDS_SEPARATOR", "Y");
    ((NativeProfileStore)german.getProfileStore()).setProfile("CURRENCY:THOUSANDS_SEPARATOR", "Y");
    // With THOUSANDS_SEPARATOR set to Y, the Java mask groups digits in each context's own
    // characters: #,##0.00 for ".," and #.##0,00 for ",.".
    assertTrue(CurrencyHelper.getJavaFormatMask(ctx, "USD").endsWith("#,##0.00"));
    assertTrue(CurrencyHelper.getJavaFormatMask(german, "USD").endsWith("#.##0,00"));
  }

  @Test
  void valueSetInOneFormIsGivenInTheOtherEachTimeAsked() throws Exception
  {
    Currency usd = new Currency(context(".,"), "USD");
    // The value set in one form is read back in the other, and a second read gives the same text.
    usd.setNumericValue(99.5);
    assertEquals("99.50", usd.getFormattedNumericValue());
    assertEquals("99.50", usd.getFormattedNumericValue());
    usd.setFormattedNumericValue("7,000.25");
    assertEquals(7000.25, usd.getNumericValue());
    assertEquals(7000.25, usd.getNumericValue());

    assertEquals("10.00", usd.getFormattedNumericValue(10));
    usd.setFormattedNumericValue("99.00");
    // The one-argument forms work only on their argument: after 99.00 is stored, 10 still formats
    // as 10.00.
    assertEquals("10.00", usd.getFormattedNumericValue(10));
    assertEquals(5.0, usd.getNumericValue("5.00"));
    usd.setNumericValue(77);
    assertEquals(5.0, usd.getNumericValue("5.00"));
  }

  @Test
  void amountsTheCurrencyRefusesRaiseTheirMessages()
  {
    AppsContext ctx = context(".,");
    // JPY refuses any decimal part and names the amount in its message.
    assertEquals("This currency has no decimal places: 1234.5", refused(ctx, "1234.5", "JPY"));
    assertEquals("The amount 12-50 cannot be converted: the negative sign - must lead or trail it.",
                 refused(ctx, "12-50", "USD"));
    assertEquals("The amount 1,23,4.5 is not valid. Enter it as 9,999.99 or -9,999.99.",
                 refused(ctx, "1,23,4.5", "USD"));
    // KWD has three decimals, so its hint reads 9.999,999 in the ",." notation.
    assertEquals("The amount 1.2,5 is not valid. Enter it as 9.999,999 or -9.999,999.",
                 refused(context(",."), "1.2,5", "KWD"));
  }

  @Test
  void negativeAmountsInEachNotation() throws Exception
  {
    AppsContext ctx = context(".,");
    // A trailing minus, parentheses and angle brackets each mark a negative amount when parsed.
    assertEquals(-1234.5, CurrencyHelper.getNumericValue(ctx, "1,234.50-", "USD"));
    assertEquals(-12.5, CurrencyHelper.getNumericValue(ctx, "(12.50)", "USD"));
    assertEquals(-3.0, CurrencyHelper.getNumericValue(ctx, "<3>", "JPY"));
    // PR puts a negative amount in angle brackets, MI puts its minus last, and L adds the currency
    // symbol.
    assertEquals("<1,005.00>", CurrencyHelper.getFormattedNumericValue(ctx, -1005.0, "FM999G990D00PR"));
    assertEquals("5.00-", CurrencyHelper.getFormattedNumericValue(ctx, -5.0, "FM999G990D00MI"));
    assertEquals("$5.00", CurrencyHelper.getFormattedNumericValue(ctx, 5.0, "FML999G990D00"));
  }
}
