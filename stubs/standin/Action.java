// Stand-in for the host client API (not served by any registry): one recorded action the code issued.
package standin;

public record Action(String kind, String target, String detail)
{
    @Override
    public String toString()
    {
        return kind + (target == null ? "" : " " + target) + (detail == null ? "" : " [" + detail + "]");
    }
}
