/*
 * Builds the lightweight AWT components for one property row: a label whose form depends on the
 * type string, and up to two value components made from the given texts. Both values get the same
 * treatment: "@#@" markers become line breaks, text over 80 characters goes into a text field and
 * shorter text into a label. Only the "EDITABLE" type makes the second value editable. For that
 * type a missing second value still yields a blank text field.
 */
package oracle.apps.fnd.wf;

import java.awt.Component;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;
import oracle.ewt.lwAWT.LWButton;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextField;

//=======================================================================
//  Class: 	Property2.java
//
//  Notes:	Stores a property label together with two values
//=======================================================================
public class Property2
{
  public static final String RCS_ID = "$Header: Property2.java 26.0 2000/07/05 22:23:10 devuser ship $";
 
  public static final boolean RCS_ID_RECORDED =
			VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.wf");
  Component         label;
  String            internalName;
  Component         value1;
  Component         value2;
  boolean           valueChanged;
  StringTokenizer   st;
  String         labelType; // BUTTON, EDITABLE, HEADER, etc...
  boolean        editable;

  public Property2
    (String ltype, String n, String l, String v1, String v2)
  {
    label = null;
    internalName = null;
    value1       = null;
    value2       = null;
    valueChanged = false;
    labelType    = null;
    editable     = false;

		if (n!= null)
 	  {
			internalName= n;
		}

    // ltype must not be null, or equals throws. Any type other than the three named gets a colon
    // appended, so "Status" shows as "Status :".
    if (ltype.equals ("BUTTON"))
    {
      label = new LWButton(l);
    }
    else if (ltype.equals ("EDITABLE"))
    {
      label = new LWLabel (l);
      editable = true;
    }
    else if (ltype.equals ("HEADER"))
    {
      label = new LWLabel (l);
    }
    else
    {
      label = new LWLabel(l + " :");
    }
    
    labelType = ltype;

    // value1 stays null when v1 is null or empty.
    if (v1 != null && !v1.equals (""))
    {
        // With one token the original v1 is kept as is; otherwise the tokens are rejoined with
        // single newlines, and since StringTokenizer drops empty tokens, "a@#@@#@b" yields "a\nb".
        st = new StringTokenizer (v1.replace("@#@", "\n"), "\n");
      int tkcount = st.countTokens();
      String newV1;

      if (tkcount == 1)
      {
        newV1 = v1;
      }
      else
      {
        newV1 = st.nextToken();
        for (int i =1; i < tkcount; i ++)
        {
    	    newV1 = newV1.concat ("\n");
            newV1 = newV1.concat (st.nextToken());
        }				
      }
      
      // The 80-character limit counts the joined newlines; long text goes in a read-only field 30
      // columns wide.
      if (newV1.length() > 80)
      {
	value1 = new LWTextField (newV1, 30);
	((LWTextField) value1).setEditable (false);
      }
      else
      {
        value1 = new LWLabel(newV1);
      }
    }
     

    if (v2 == null || v2.equals("")){
      if (editable)
        value2 = new LWTextField ("  ", 30);
      else
        value2 = null;
    }  
    else
    {
        st = new StringTokenizer (v2.replace("@#@", "\n"), "\n");
      int tkcount = st.countTokens();
      String newV2;

      if (tkcount == 1)
      {
        newV2 = v2;
      }
      else
      {
        newV2 = st.nextToken();
        for (int i =1; i < tkcount; i ++)
        {
          newV2 = newV2.concat ("\n");
					String tk = st.nextToken(); 
	        newV2 = newV2.concat (tk);
        }				
      }
      
      // Long second values get an 80-column field whose editability follows the row type; short
      // ones become an editable 30-column field or a plain label.
      if (newV2.length() > 80)
      {
	value2 = new LWTextField (newV2, 80);
	((LWTextField) value2).setEditable (editable);
      }
      else if (editable)
      {
	value2 = new LWTextField (newV2, 30);
      }
      else
      {
        value2 = new LWLabel(newV2);
      }
    }
  }
}
