/*
 * Adds statement execution to ProgramBinder's bind forwarding and keeps a second, typed reference
 * to the same SQLiteStatement, since the parent holds it only as a private SQLiteProgram.
 */
package sqlite;

import android.database.sqlite.SQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

class StatementWrapper extends ProgramBinder implements SupportSQLiteStatement {

    private final SQLiteStatement statement;

    StatementWrapper(SQLiteStatement statement) {
        super(statement);
        this.statement = statement;
    }

    @Override
    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    @Override
    public long executeInsert() {
        return statement.executeInsert();
    }
}
