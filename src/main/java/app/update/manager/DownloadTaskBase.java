package app.update.manager;

public abstract class DownloadTaskBase {
}
