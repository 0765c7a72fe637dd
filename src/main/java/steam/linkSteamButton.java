/*
 * One node of a singly linked list of steamButton objects; next points to the following node.
 */
package steam;

public class linkSteamButton {
	public linkSteamButton next;
	public steamButton theSteamButton;
}
