/*
 * Lets one selectable list mix both kinds of pick while callers can still reach an Entrance.
 */
package entities;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.Entrance;

import model.SelectableItem;

/**
 * One pick offered to the user when starting the tracker: either a plain entrance (Entrance) or a
 * student at an entrance (EntranceClient). Both lead to an entrance.
 */
public interface UserEntrance extends SelectableItem {

    Entrance getEntrance();
}
