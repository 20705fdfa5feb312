/*
 * Action codes that controllers use as registry keys to pick an ActionService.
 */
package fenbetix.app.ui.client.actions;

public enum ActionType {
	SEARCH,
	SAVE,
	UPDATE,
	DELETE,
	DELETEALL,
	CANCEL,
	CLEAR,
	LOGOUT
}
