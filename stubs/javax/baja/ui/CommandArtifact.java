// Stand-in for the host framework's undoable command result.
package javax.baja.ui;

public interface CommandArtifact
{
}
