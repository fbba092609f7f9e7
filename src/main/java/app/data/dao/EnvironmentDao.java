package app.data.dao;

/**
 * DAO for the environments table of the Room database.
 */
public interface EnvironmentDao
{
    void deleteAll();

    Environment[] getAllEnvironments();

    /**
     * Rows that conflict are left unchanged; the replace variant overwrites them.
     */
    void insertEnvironment(Environment... environments);

    void insertAndReplaceEnvironment(Environment... environments);
}
