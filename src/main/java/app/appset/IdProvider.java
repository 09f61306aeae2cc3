package app.appset;

import tasks.Task;

public interface IdProvider {

    Task getIdTask();
}
