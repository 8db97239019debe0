/*
 * Declares an empty public class with no fields or methods.
 */
package vidi.annuaire;


public class ReponseFragment {
	
}
