/*
 * Runnable that disconnects the owner's connection client, passing a reason made from the client's
 * class name and a signed-out message.
 */
package com.evlalor.editor.decorate;

public final class SignOutDisconnectTask implements Runnable {
    public final SignOutCallback owner;

    public SignOutDisconnectTask(SignOutCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Api.Client client = owner.connection.client;
        client.disconnect(client.getClass().getName().concat(" disconnecting because it was signed out."));
    }
}
