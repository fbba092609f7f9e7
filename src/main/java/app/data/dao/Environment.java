/*
 * Mutable holder for one row of the environments table; name starts as "Generic", but a NULL name
 * read from the database sets it to null.
 */
package app.data.dao;

public final class Environment
{
    private String name = "Generic";

    private String description = "";

    public final String getDescription()
    {
        return this.description;
    }

    public final void setDescription(String description)
    {
        this.description = description;
    }

    public final String getName()
    {
        return this.name;
    }

    public final void setName(String name)
    {
        this.name = name;
    }
}
