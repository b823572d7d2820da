// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: a "column op value"
// condition; the value always travels as an SQL parameter.
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {

	private final String clause;
	private final String[] args;

	private WhereBuilder(String clause, String[] args) {
		this.clause = clause;
		this.args = args;
	}

	/** A null value with "=" / "!=" / "<>" becomes IS NULL / IS NOT NULL. */
	public static WhereBuilder b(String columnName, String op, Object value) {
		String column = "\"" + columnName + "\"";
		if (value == null) {
			boolean negated = "!=".equals(op) || "<>".equals(op);
			return new WhereBuilder(column + (negated ? " IS NOT NULL" : " IS NULL"), new String[0]);
		}
		String arg = value instanceof Boolean ? (((Boolean) value) ? "1" : "0") : String.valueOf(value);
		return new WhereBuilder(column + " " + op + " ?", new String[] { arg });
	}

	/** The condition's SQL, with one '?' per argument. */
	public String getClause() {
		return clause;
	}

	public String[] getArgs() {
		return args;
	}
}
