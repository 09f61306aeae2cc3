/*
 * Stand-in for androidx.sqlite's SupportSQLiteStatement as sqlite.StatementWrapper implements it:
 * a bound program that runs as an update/delete (rows changed) or an insert (new row id). (The
 * real interface also asks for execute, simpleQueryForLong and simpleQueryForString, which
 * StatementWrapper does not have.)
 */
package androidx.sqlite.db;

public interface SupportSQLiteStatement extends SupportSQLiteProgram {
    int executeUpdateDelete();

    long executeInsert();
}
