/*
 * Declares chPrint, a method taking a Graphics context and a steamButton, with no result.
 */
package steam;

import java.awt.Graphics;

public interface ChPrintable
{
 public
 void chPrint (Graphics g,steamButton sb);
}
