/*
 * Stand-in for androidx.sqlite's SupportSQLiteStatement as sqlite.StatementWrapper implements it:
 * a bound program that runs as an update/delete (rows changed) or an insert (new row id).
 */
package database;

public interface SqlStatement extends SqlProgram {
    int executeUpdateDelete();

    long executeInsert();
}
