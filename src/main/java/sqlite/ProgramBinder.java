/*
 * Adapts a platform SQLiteProgram to the SupportSQLiteProgram interface by forwarding each bind
 * call and close unchanged, so indexes, values and errors are those of the wrapped program.
 */
package sqlite;

import android.database.sqlite.SQLiteProgram;

import androidx.sqlite.db.SupportSQLiteProgram;

class ProgramBinder implements SupportSQLiteProgram {

    private final SQLiteProgram program;

    ProgramBinder(SQLiteProgram program) {
        this.program = program;
    }

    @Override
    public void bindLong(int index, long value) {
        program.bindLong(index, value);
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        program.bindBlob(index, value);
    }

    @Override
    public void bindNull(int index) {
        program.bindNull(index);
    }

    @Override
    public void close() {
        // This releases the wrapped program itself, not just the wrapper.
        program.close();
    }

    @Override
    public void bindString(int index, String value) {
        program.bindString(index, value);
    }

    @Override
    public void bindDouble(int index, double value) {
        program.bindDouble(index, value);
    }
}
