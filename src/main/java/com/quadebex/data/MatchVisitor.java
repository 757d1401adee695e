/*
 * Abstract base with no abstract methods, used as the argument type of MatchResult.Visit.
 */
package com.quadebex.data;

public abstract class MatchVisitor {

	public MatchVisitor() {
	}
}
